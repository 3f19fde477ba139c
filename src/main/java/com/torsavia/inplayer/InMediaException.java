package com.torsavia.inplayer;

public class InMediaException extends Exception {
    private static final long serialVersionUID = 7234796519009099506L;
}
