package app.di.definitions

import app.data.remote.MainRepository as ZhillyRemoteSource
import app.data.remote.MainDatasource as ZhillyRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds ZhillyRemoteSource from the scope's ZhillyRepository, which must be resolvable when this
 * runs.
 */
val SingleDefinition: Function2<Scope, ParametersHolder, ZhillyRemoteSource> = {
    scope, parameterList ->
    ZhillyRemoteSource(
        scope.get<ZhillyRepository>()
    )
}
