package app.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Holds the class of a [ViewModel] and the lambda that creates it from [CreationExtras].
 */
class ViewModelInitializer<T : ViewModel>(
    val clazz: Class<T>,
    val initializer: (CreationExtras) -> T
)
