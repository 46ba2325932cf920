package events

/** EventBus event: a conversion finished and wrote its output file. */
class ConvertSucceededEvent
