package com.seltavio.dalnolor.subnote.ovulation.mvi

import androidx.annotation.Keep

@Keep
interface IUiState
