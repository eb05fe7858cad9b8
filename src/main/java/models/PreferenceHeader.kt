package models

/** The configuration's wording for the lists: the hint of the nickname field. */
class PreferenceHeader(val nicknameHint: String?)
