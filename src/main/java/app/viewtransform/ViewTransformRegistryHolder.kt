/*
 * Provides one shared ViewTransformChain, built by TransformRegistryFactory on first access and
 * reused after that. Kotlin's default lazy is synchronized, so concurrent first calls build the
 * chain only once.
 */
package app.viewtransform

import viewtransformers.AppCompatToolbarTransformer
import viewtransformers.BottomNavigationViewTransformer
import viewtransformers.TextInputLayoutTransformer
import viewtransformers.TextViewTransformer
import viewtransformers.ToolbarTransformer

object ViewTransformRegistryHolder {

    val registry: ViewTransformChain
        get() = registryLazy.value

    val registryLazy: Lazy<ViewTransformChain> = lazy(TransformRegistryFactory)

    object TransformRegistryFactory : () -> ViewTransformChain {
        override fun invoke(): ViewTransformChain {
            // Order matters because the chain uses the first matching transformer, so
            // TextViewTransformer is tried before the others for every view.
            return ViewTransformChain().apply {
                register(TextViewTransformer)
                register(ToolbarTransformer)
                register(AppCompatToolbarTransformer)
                register(BottomNavigationViewTransformer)
                register(TextInputLayoutTransformer)
            }
        }
    }
}
