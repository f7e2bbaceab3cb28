package app.di.definitions

import app.data.remote.MainRepository
import com.health.ui.presenter.StateHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Yields a StateHolder backed by the scope's MainRepository; call-time parameters are ignored.
 */
val LoginRemoteDataSource: Function2<Scope, ParametersHolder, StateHolder> = {
    scope, parameterList ->
    StateHolder(
        scope.get<MainRepository>()
    )
}
