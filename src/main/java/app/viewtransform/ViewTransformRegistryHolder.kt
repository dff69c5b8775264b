package app.viewtransform

import vb.c_2
import vb.d_2
import vb.e_2
import vb.f_2
import vb.g_2

object ViewTransformRegistryHolder {

    val registry: ViewTransformChain
        get() = registryLazy.value

    /**
     * Built on first access of registry and reused afterwards; the default lazy initialisation is
     * synchronised.
     */
    val registryLazy: Lazy<ViewTransformChain> = lazy(TransformRegistryFactory)

    object TransformRegistryFactory : () -> ViewTransformChain {
        override fun invoke(): ViewTransformChain {
            return ViewTransformChain().apply {
                // Order matters: ViewTransformChain applies only the first registered transformer
                // that matches a view.
                register(f_2)
                register(g_2)
                register(d_2)
                register(c_2)
                register(e_2)
            }
        }
    }
}
