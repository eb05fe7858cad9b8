package com.banking.core.models.request

/**
 * Body of creating or updating a scheduled transfer. The subscription being edited supplies it;
 * no caller reads a field of it.
 */
class ScheduleTransferRequestBody
