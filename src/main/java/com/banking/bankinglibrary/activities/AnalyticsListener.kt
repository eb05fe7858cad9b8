package com.banking.bankinglibrary.activities

import com.getsensibill.core.InitializationBuilder

/**
 * Handed to the receipts SDK to receive its analytics events.
 */
class AnalyticsListener : InitializationBuilder.OnTrackEventListener
