package app.di.definitions

import app.data.remote.MainDatasource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Needs no dependencies; every invocation creates a fresh MainDatasource and ignores parameters.
 */
val MainDatasourceDefinition: Function2<Scope, ParametersHolder, MainDatasource> = {
    scope, parameterList ->
    MainDatasource()
}
