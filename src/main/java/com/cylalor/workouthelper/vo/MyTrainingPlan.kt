package com.cylalor.workouthelper.vo

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 自定义训练计划实体
 *
 */
@Keep
data class MyTrainingPlan(
        var id: Long = 0,
        var name: String = "",
        var exerciseCount: Int = 0,
        var createTime: Long = 0,
        var updateTime: Long = 0,
        var actions: MutableList<ActionListVo> = ArrayList(),
        var isDeleted: Boolean = false
) : Serializable
