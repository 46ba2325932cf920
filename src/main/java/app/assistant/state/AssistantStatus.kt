package app.assistant.state

/** Status of the AI assistant: idle and ready for a request, or busy with one. */
sealed interface AssistantStatus

object IdleStatus : AssistantStatus

object BusyStatus : AssistantStatus
