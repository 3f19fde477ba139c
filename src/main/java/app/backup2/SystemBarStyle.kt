package app.backup2

import android.content.res.Resources

/**
 * 用于描述系统栏颜色或样式的封装类。
 *
 * 通过 [SystemBarStyle.single] 或 [SystemBarStyle.pair] 创建实例，
 * 并使用 [SystemBarStyle.valueFor] 方法解析当前应使用的颜色/样式。
 */
/**
 * 定义系统栏（状态栏和导航栏）的样式配置
 *
 * @property falseValue 当条件为false时使用的颜色值
 * @property trueValue 当条件为true时使用的颜色值
 * @property mode 模式标识：0=不使用，1=成对使用，2=单一使用
 * @property condition 返回Boolean的条件函数
 */
class SystemBarStyle private constructor(
    private val falseValue: Int,
    val trueValue: Int,
    private val mode: Int,
    val condition: (Resources) -> Boolean
) {
    fun valueFor(
        alwaysTrue: Boolean
    ): Int = if (alwaysTrue) this.trueValue else falseValue

    /**
     * 根据模式和条件解析最终的颜色值
     *
     * @param isDarkMode 是否为深色模式
     * @return 解析后的颜色值
     */
    fun resolve(isDarkMode: Boolean): Int = when (mode) {
        0 -> 0
        1 -> if (isDarkMode) trueValue else falseValue
        else -> if (isDarkMode) trueValue else falseValue
    }

    companion object {
        /**
         * 创建一个单一颜色值的系统栏样式
         *
         * @param value 无论何种模式都使用的颜色值
         * @return 单一值样式的SystemBarStyle实例
         */
        @JvmStatic
        fun single(
            value: Int
        ): SystemBarStyle =
            SystemBarStyle(value, value, 2, ::alwaysTrue)

        /**
         * 创建一对颜色值的系统栏样式（浅色/深色）
         *
         * @param lightValue 浅色模式使用的颜色值
         * @param darkValue 深色模式使用的颜色值
         * @return 一对值样式的SystemBarStyle实例
         */
        @JvmStatic
        fun pair(
            lightValue: Int,
            darkValue: Int
        ): SystemBarStyle = SystemBarStyle(
            lightValue,
            darkValue,
            1,
            ::alwaysFalse
        )

        /**
         * 始终返回true的条件函数（单一值模式使用）
         *
         * @param context Android资源上下文
         * @return 始终为true
         */
        private fun alwaysTrue(context: Resources): Boolean = true

        /**
         * 始终返回false的条件函数（成对值模式使用）
         *
         * @param context Android资源上下文
         * @return 始终为false
         */
        private fun alwaysFalse(context: Resources): Boolean = false
    }
}
