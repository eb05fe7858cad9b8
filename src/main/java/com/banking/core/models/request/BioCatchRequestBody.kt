package com.banking.core.models.request

/**
 * Body of the behavioural-risk check call. No caller in the app builds one yet, so it carries no
 * fields.
 */
class BioCatchRequestBody
