/*
 * Builds a lazy sequence that yields initial() and then step applied to each previous value,
 * stopping at the first null. Every new iterator starts again from initial.
 */
package app.sequence

class GeneratorSequence<T : Any>(
    private val initial: () -> T?,
    private val step: (T) -> T?,
) : Sequence<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        private var state: Int = -2 // -2 = not started, -1 = needs next step, 0 = no value, 1 = has value
        private var nextValue: T? = null

        private fun advance() {
            nextValue = when (state) {
                -2 -> initial()
                else -> step(nextValue!!)
            }
            state = if (nextValue == null) 0 else 1
        }

        override fun hasNext(): Boolean {
            if (state < 0) advance()
            return state == 1
        }

        override fun next(): T {
            if (state < 0) advance()
            if (state == 0) throw NoSuchElementException()
            val result = nextValue!!
            // -1 defers step until hasNext or next asks for a value, so step never runs ahead. For
            // example, with initial 1 and a step of x+1 while x<3, else null, the values are 1, 2,
            // 3.
            state = -1
            return result
        }
    }
}
