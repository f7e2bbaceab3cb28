package app.di.definitions

import app.data.remote.MainRepository
import app.data.remote.MainDatasource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds MainRepository from the scope's MainDatasource, which must be resolvable when this
 * runs.
 */
val MainRepositoryDefinition: Function2<Scope, ParametersHolder, MainRepository> = {
    scope, parameterList ->
    MainRepository(
        scope.get<MainDatasource>()
    )
}
