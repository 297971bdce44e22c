/*
 * Gives the main screen the ad flags and failure LiveData inherited from BaseViewModel.
 */
package edson.deda.aplicativos.app.view.viewmodel

class MainActivityViewModel : BaseViewModel()
