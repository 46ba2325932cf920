/*
 * Turns an integer code into a call to one record class's stream constructor. The
 * RecordInputStream overload maps codes 0 to 18 to top-level records, and the three-argument
 * overload maps codes 20 to 27 to sub-records. Each switch ends in a default branch, so every code
 * yields an object from either method. For example, an instance built with 21 yields an
 * EndSubRecord from the sub-record method but a DefaultRowHeightRecord from the record method.
 */
package org.apache.poi.hssf.record;

import org.apache.poi.util.LittleEndianInput;

/**
 * One class builds both top-level records and sub-records. Field kind selects which type each apply
 * method constructs, so one instance is meant for only one of the two methods.
 */
public final class KindRecordConstructor implements HSSFRecordTypes.RecordConstructor, SubRecord.SubRecordTypes.RecordConstructor {

    // Picks which record type the apply methods construct
    public final int kind;

    /**
     * The code is stored unchecked and is final, so an instance builds the same type for its whole
     * life, and any int is accepted here.
     */
    public KindRecordConstructor(int i) {
        this.kind = i;
    }

    @Override
    public Record apply(RecordInputStream recStream) {
        // Each branch hands the whole stream to the chosen constructor, which reads that record's
        // body itself; code 11, for instance, yields an EOFRecord.
        switch (this.kind) {
            case 0:
                return new DateWindow1904Record(recStream);
            case 1:
                return new ExternalNameRecord(recStream);
            case 2:
                return new LeftMarginRecord(recStream);
            case 3:
                return new RightMarginRecord(recStream);
            case 4:
                return new TopMarginRecord(recStream);
            case 5:
                return new BottomMarginRecord(recStream);
            case 6:
                return new PrintHeadersRecord(recStream);
            case 7:
                return new PrintGridlinesRecord(recStream);
            case 8:
                return new ArrayRecord(recStream);
            case 9:
                return new FilePassRecord(recStream);
            case 10:
                return new FontRecord(recStream);
            case 11:
                return new EOFRecord(recStream);
            case 12:
                return new ContinueRecord(recStream);
            case 13:
                return new WindowOneRecord(recStream);
            case 14:
                return new BackupRecord(recStream);
            case 15:
                return new PaneRecord(recStream);
            case 16:
                return new CodepageRecord(recStream);
            case 17:
                return new DConRefRecord(recStream);
            case 18:
                return new DefaultColWidthRecord(recStream);
            // Code 19 and every code outside 0 to 18, negatives included, reach this branch.
            default:
                return new DefaultRowHeightRecord(recStream);
        }
    }


    @Override
    public SubRecord apply(LittleEndianInput in, int size, int cmo) {
        switch (this.kind) {
            case 20:
                return new CommonObjectDataSubRecord(in, size, cmo);
            case 21:
                return new EndSubRecord(in, size, cmo);
            case 22:
                return new GroupMarkerSubRecord(in, size, cmo);
            case 23:
                return new FtCfSubRecord(in, size, cmo);
            case 24:
                return new FtPioGrbitSubRecord(in, size, cmo);
            case 25:
                return new EmbeddedObjectRefSubRecord(in, size, cmo);
            case 26:
                return new FtCblsSubRecord(in, size, cmo);
            case 27:
                return new NoteStructureSubRecord(in, size, cmo);
            // Code 28 and every code outside 20 to 27 land here, including the top-level codes 0
            // to 19.
            default:
                return new LbsDataSubRecord(in, size, cmo);
        }
    }
}
