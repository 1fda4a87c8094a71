package annotation

/** Marks a data-transfer class whose shape follows the server's JSON; kept as it is. */
@Target(AnnotationTarget.CLASS)
annotation class MarkDto
