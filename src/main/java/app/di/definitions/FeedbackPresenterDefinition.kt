package app.di.definitions

import app.data.remote.MainRepository
import com.mvp.presenter.FeedbackPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * FeedbackPresenter resolution fails unless MainRepository can be resolved from this scope.
 */
val FeedbackPresenterDefinition: Function2<Scope, ParametersHolder, FeedbackPresenter> = {
    scope, parameterList ->
    FeedbackPresenter(
        scope.get<MainRepository>()
    )
}
