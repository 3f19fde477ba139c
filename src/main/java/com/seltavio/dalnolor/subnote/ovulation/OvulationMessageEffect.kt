/*
 * Keeps message effects in their own sealed IUiEffect hierarchy, apart from OvulationEffect.
 */
package com.seltavio.dalnolor.subnote.ovulation

import com.seltavio.dalnolor.subnote.ovulation.mvi.IUiEffect

sealed class OvulationMessageEffect : IUiEffect {

    object MessageEmptyEffect : OvulationMessageEffect()

    /**
     * Both data subclasses carry the message as an Int, not as text.
     */
    data class ShowToastEffect(
        val message: Int
    ) : OvulationMessageEffect()

    data class ShowSaveTipsDialogEffect(
        val message: Int
    ) : OvulationMessageEffect()
}
