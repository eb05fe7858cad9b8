package com.banking.core.models.response

/**
 * One transfer recipient of the user's FI, as the recipient lookup returns it. The screens hand it
 * on to the recipient data container without reading it.
 */
class RecipientModel
