/*
 * One click event id and one page id, both for the start-live screen.
 */
package id.vellatec.constant

/**
 * Event and page ids sent to the analytics.
 */
object ReportKey {
    const val Click_LiveStreaming_StartLive = "LiveStreaming_StartLive"
    const val Page_LiveStreaming_StartLive = "LiveStreaming_StartLivePage"
}
