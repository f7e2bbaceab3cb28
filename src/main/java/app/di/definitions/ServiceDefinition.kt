package app.di.definitions

import app.data.remote.MainDatasource as ZhillyRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Needs no dependencies; every invocation creates a fresh ZhillyRepository and ignores parameters.
 */
val ServiceDefinition: Function2<Scope, ParametersHolder, ZhillyRepository> = {
    scope, parameterList ->
    ZhillyRepository()
}
