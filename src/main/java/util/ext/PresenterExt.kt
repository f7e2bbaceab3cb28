package util.ext

import com.mvp.base.Presenter
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * The presenter of a screen, made by Koin from the app's definitions.
 */
fun <T : Presenter> providePresenter(
    owner: Any, clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?
): T = GlobalContext.get().get(clazz, qualifier, parameters)
