package app.profiles

/**
 * As its own type, activityViewModels gives this fragment a separate activity-scoped instance
 * instead of one shared with another ProfilesBaseViewModel subclass.
 */
class FavoritesViewModel : ProfilesBaseViewModel()
