package filetasks

/** Where the file of a [SlaveRequest] comes from; CallbackDispatcher hands it over with the file. */
interface FileSource
