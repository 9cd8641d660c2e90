/*
 * Wraps the Health Connect client for one job, reading today's step total, and holds the
 * permission set that MainActivity requests. The client is looked up lazily. Each read checks
 * availability and then the granted permissions, and returns null if either is missing.
 */
package com.nortadex.app.data.healthconnect

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

class HealthConnectManager(private val context: Context) {
    /**
     * Only step reads are covered; readTodaySteps needs every permission in this set.
     */
    val permissions = setOf(HealthPermission.getReadPermission(StepsRecord::class))

    /** Created on first use, and only where Health Connect is available; null otherwise. */
    var client: HealthConnectClient? = null
        get() = field ?: if (HealthConnectClient.getSdkStatus(context) == HealthConnectClient.SDK_AVAILABLE) {
            // Once created, the client is cached; while Health Connect is unavailable, each access
            // checks the SDK status again.
            HealthConnectClient.getOrCreate(context).also { field = it }
        } else null

    /** Today's steps so far, or null when Health Connect is missing or reading steps is not permitted. */
    suspend fun readTodaySteps(): Long? {
        val hc = client ?: return null
        if (!hc.permissionController.getGrantedPermissions().containsAll(permissions)) return null
        // The day starts at local midnight in the device's time zone, so a read just after
        // midnight covers only those few minutes.
        val start = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant()
        val result = hc.aggregate(
            AggregateRequest(setOf(StepsRecord.COUNT_TOTAL), TimeRangeFilter.between(start, Instant.now()))
        )
        // A null aggregate, meaning no step records in the range, is reported as 0 rather than
        // null.
        return result[StepsRecord.COUNT_TOTAL] ?: 0L
    }
}
