package app.data.remote

/** The Koin definitions' names for the data source and the repository. */
typealias ZhillyRepository = MainDatasource
typealias ZhillyRemoteSource = MainRepository
