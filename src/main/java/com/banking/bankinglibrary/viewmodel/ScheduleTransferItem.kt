package com.banking.bankinglibrary.viewmodel

/** The Kotlin name of a scheduled transfers list row. */
typealias ScheduleTransferItem = ScheduledItem
