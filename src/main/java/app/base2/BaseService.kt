package app.base2

import android.app.Service
import android.content.Context
import lang.InstallerChecker
/**
 * 服务基类 - Service Base Class
 * 在 attachBaseContext 时通过 InstallerChecker 包装 Context
 */
abstract class BaseService : Service() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            InstallerChecker.wrap(newBase)
        )
    }
}
