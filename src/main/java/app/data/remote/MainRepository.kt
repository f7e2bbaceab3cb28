/*
 * Takes a MainDatasource as a plain constructor parameter, not a stored property.
 */
package app.data.remote

class MainRepository(
    mainDatasource: MainDatasource
)
