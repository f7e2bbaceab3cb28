package app.di

import app.di.definitions.LoginRemoteDataSource
import app.di.definitions.ServiceDefinition
import app.di.definitions.SingleDefinition
import app.di.definitions.ViewModelDefinition
import org.koin.dsl.module

/**
 * The app's Koin module: the four definitions. The data source is made new each time, the
 * repository once; a presenter is made for each screen.
 */
val appModule = module {
    factory(definition = ServiceDefinition)
    single(definition = SingleDefinition)
    factory(definition = ViewModelDefinition)
    factory(definition = LoginRemoteDataSource)
}
