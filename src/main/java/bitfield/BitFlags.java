/*
 * Holds a packed flag word and decodes small bit fields of it into enumerated int values. Each
 * decoder takes a field out of bits through MatrixUtils.extractBits and walks the candidate values
 * from LayoutMetrics.values. A switch maps each candidate to its field code, and the first
 * candidate whose code equals the field wins. kind picks which field decodeKind reads. The
 * byte-array constructor fixes kind at 7 and the copy constructor fixes it at 6, so only the int
 * constructor can reach the kind 0 branch.
 */
package bitfield;

import org.apache.poi.util.LittleEndian;

import render.latex.LayoutMetrics;

import matrix.MatrixUtils;

public final class BitFlags {
   public final int kind;
   public long bits;

   public BitFlags(int kind) {
      this.kind = kind;
   }

   public BitFlags(int offset, byte[] data) {
      this.kind = 7;
      // The mask keeps the little-endian int as an unsigned 32-bit value, so an int of -1 becomes
      // 4294967295 rather than a negative long.
      this.bits = (long)LittleEndian.getInt(data, offset) & 4294967295L;
      LittleEndian.getInt(data, offset + 4);
   }

   public BitFlags(BitFlags other) {
      this.kind = 6;
      this.bits = other.bits;
   }

   // returns the value whose code matches the stored bits, or 1 if none does
   public final int decodeKind() {
      switch(this.kind) {
      default:
         // Candidates 1 to 12 map to codes 0 to 11, so a field holding 3 returns 4 when 4 is among
         // the candidates. Any candidate outside 1 to 12 throws a NullPointerException from throw
         // null.
         byte typeCode = (byte)((int)MatrixUtils.extractBits(0, 5, this.bits));
         int[] types = LayoutMetrics.values(12);
         int typeCount = types.length;

         for(int typeIndex = 0; typeIndex < typeCount; ++typeIndex) {
            int type = types[typeIndex];
            byte code;
            switch(type) {
            case 1:
               code = 0;
               break;
            case 2:
               code = 1;
               break;
            case 3:
               code = 2;
               break;
            case 4:
               code = 3;
               break;
            case 5:
               code = 4;
               break;
            case 6:
               code = 5;
               break;
            case 7:
               code = 6;
               break;
            case 8:
               code = 7;
               break;
            case 9:
               code = 8;
               break;
            case 10:
               code = 9;
               break;
            case 11:
               code = 10;
               break;
            case 12:
               code = 11;
               break;
            default:
               throw null;
            }

            if (code == typeCode) {
               return type;
            }
         }

         return 1;
      case 0:
         // Kind 0 reads a different field and checks only four candidates, with codes 0 to 3 for
         // values 1 to 4.
         byte kindCode = (byte)((int)MatrixUtils.extractBits(8, 9, this.bits));
         int[] kinds = LayoutMetrics.values(4);
         int kindCount = kinds.length;

         for(int kindIndex = 0; kindIndex < kindCount; ++kindIndex) {
            int kindValue = kinds[kindIndex];
            byte code;
            switch(kindValue) {
            case 1:
               code = 0;
               break;
            case 2:
               code = 1;
               break;
            case 3:
               code = 2;
               break;
            case 4:
               code = 3;
               break;
            default:
               throw null;
            }

            if (code == kindCode) {
               return kindValue;
            }
         }

         return 1;
      }
   }

   public final int decodeAlignment() {
      // The lookup works the same way with three candidates. A field of 2 returns 3 when 3 is
      // among them, and a field outside 0 to 2 falls back to 1.
      byte alignmentCode = (byte)((int)MatrixUtils.extractBits(3, 4, this.bits));
      int[] alignments = LayoutMetrics.values(3);
      int count = alignments.length;

      for(int index = 0; index < count; ++index) {
         int alignment = alignments[index];
         byte code;
         switch(alignment) {
         case 1:
            code = 0;
            break;
         case 2:
            code = 1;
            break;
         case 3:
            code = 2;
            break;
         default:
            throw null;
         }

         if (code == alignmentCode) {
            return alignment;
         }
      }

      return 1;
   }
}
