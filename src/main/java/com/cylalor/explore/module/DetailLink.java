package com.cylalor.explore.module;

import java.io.Serializable;
import java.util.List;

/**
 * The "detaillink" of a workout or workout list: the page that tells more about it (url, with url2
 * as the fallback address, as DetailWebActivity takes them) and the languages it is written in.
 */
public class DetailLink implements Serializable {

    /** Language codes the page is offered in, e.g. "en", "zh", "tw". */
    public List<String> lans;
    public String url;
    public String url2;
}
