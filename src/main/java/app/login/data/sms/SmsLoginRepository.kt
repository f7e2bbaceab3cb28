package app.login.data.sms

/** The login's repository is the app's one repository. */
typealias SmsLoginRepository = app.data.remote.MainRepository
