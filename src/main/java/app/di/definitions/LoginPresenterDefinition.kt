package app.di.definitions

import app.data.remote.MainRepository
import com.health.ui.presenter.LoginPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Yields a LoginPresenter backed by the scope's MainRepository; call-time parameters are ignored.
 */
val LoginPresenterDefinition: Function2<Scope, ParametersHolder, LoginPresenter> = {
    scope, parameterList ->
    LoginPresenter(
        scope.get<MainRepository>()
    )
}
