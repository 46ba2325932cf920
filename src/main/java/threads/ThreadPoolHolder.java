package threads;

/**
 * The shared pool owner that SharedConstants creates once, that DispatchHolder's request-manager
 * kind (15) keeps, and that VolumeObserver's mode 1 takes as its source; none of them reads a
 * member of it.
 */
public final class ThreadPoolHolder {
}
