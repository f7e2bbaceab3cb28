/*
 * Registers the app's Koin definitions; because the repository is single, every presenter shares
 * one MainRepository built from the first MainDatasource resolved for it.
 */
package app.di

import app.di.definitions.LoginPresenterDefinition
import app.di.definitions.MainDatasourceDefinition
import app.di.definitions.MainRepositoryDefinition
import app.di.definitions.FeedbackPresenterDefinition
import org.koin.dsl.module

/**
 * The app's Koin module: the four definitions. The data source is made new each time, the
 * repository once; a presenter is made for each screen.
 */
val appModule = module {
    factory(definition = MainDatasourceDefinition)
    single(definition = MainRepositoryDefinition)
    factory(definition = FeedbackPresenterDefinition)
    factory(definition = LoginPresenterDefinition)
}
