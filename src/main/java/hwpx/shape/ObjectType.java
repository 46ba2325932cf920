package hwpx.shape;

/**
 * Tags of HWPX shape values that share one class: a shape component's current and original sizes
 * (hp:curSz, hp:orgSz) and its offset (hp:offset).
 */
public enum ObjectType {
    hp_curSz,
    hp_orgSz,
    hp_offset_for_shapeComponent
}
