package com.banking.nydig.network.models.response

/** The bank's answer to a crypto registration: the partner's onboarding page. */
data class CryptoRegistrationResponseModel(val onboardingUrl: String?)
