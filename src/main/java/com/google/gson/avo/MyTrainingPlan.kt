package com.google.gson.avo

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 我的训练计划实体类
 *
 * @property id 训练计划ID
 * @property name 训练计划名称
 * @property exerciseCount 训练计划动作数量
 * @property createTime 创建时间
 * @property updateTime 更新时间
 * @property actions 动作列表
 * @property isDeleted 是否已删除
 */
@Keep
data class MyTrainingPlan(
    var id: Long = 0L,
    var name: String = "",
    var exerciseCount: Int = 0,
    var createTime: Long = 0L,
    var updateTime: Long = 0L,
    var actions: List<ActionListVo> = mutableListOf(),
    var isDeleted: Boolean = false
) : Serializable
