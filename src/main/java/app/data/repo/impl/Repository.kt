package app.data.repo.impl

/** The login state's repository is the app's one repository. */
typealias Repository = app.data.remote.MainRepository
