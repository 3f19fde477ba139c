package com.seltavio.dalnolor.model_compat.pc;

import java.io.Serializable;

public class PillTakeAction implements Serializable {
    public long pill_id;
    public String pill_name;
    public int take_type;
}
