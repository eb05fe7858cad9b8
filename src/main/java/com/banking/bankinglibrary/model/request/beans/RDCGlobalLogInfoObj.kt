package com.banking.bankinglibrary.model.request.beans

/**
 * A global log event about a remote deposit, carrying the deposit's details.
 */
class RDCGlobalLogInfoObj(val rdcEvent: RDCEvent) : GlobalLogInfoObj()
