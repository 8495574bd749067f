package elements

/** Callbacks of a form element's view (size, reset, visibility, input filters). */
interface ElementCallbacks
