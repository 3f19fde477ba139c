package screen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * A screen that names its layout (getLayoutId) and builds its views in initView, once the layout
 * is the content.
 */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
    }
}
