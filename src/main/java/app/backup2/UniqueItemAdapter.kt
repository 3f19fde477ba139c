package app.backup2

import androidx.recyclerview.widget.RecyclerView

/**
 * 通用的展示去重适配器，可作为业务 Adapter 的基类。 Generic dedupe adapter base for
 * business adapters.
 *
 * 用法示例： Example:
 * 1) 继承本类并实现 [bindItem] 方法进行具体绑定。 Extend and implement [bindItem]
 * for concrete bindings.
 * 2) 如需自定义去重键，重写 [keyOf]。 Override [keyOf] for a custom dedupe
 * key.
 * 3) 在需要重复展示的场景，调用 [clearShown] 清空状态。 Call [clearShown] when you need
 * to reset dedupe state.
 */
abstract class UniqueItemAdapter<VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>() {
    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
    }

    /** 记录已曝光的条目键，用于去重 Track exposed keys */
    private val shownKeys = HashSet<String>()

    /** 标记由 child 实现的真正绑定逻辑 Bind concrete view */
    abstract fun bindItem(holder: RecyclerView.ViewHolder, position: Int)

    /** 构建去重键，默认基于位置 Key generator, by position by default */
    open fun keyOf(position: Int): String = position.toString()

    /** 清空曝光记录 Reset dedupe state */
    fun clearShown() {
        shownKeys.clear()
    }

    fun isAlreadyShown(position: Int): Boolean {
        val key = keyOf(position)
        return if (shownKeys.contains(key)) {
            true
        } else {
            shownKeys.add(key)
            false
        }
    }
}
