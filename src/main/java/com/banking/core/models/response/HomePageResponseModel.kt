package com.banking.core.models.response

/**
 * Response of the home page configuration call. No caller reads a field of it yet.
 */
class HomePageResponseModel
