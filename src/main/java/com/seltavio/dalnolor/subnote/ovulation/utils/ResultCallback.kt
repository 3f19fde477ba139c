package com.seltavio.dalnolor.subnote.ovulation.utils

interface ResultCallback {
    fun onResult(result: String)  
    fun onCancelled()
}
