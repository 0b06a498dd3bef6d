/*
 * Holds one analytics hit as a protocol-buffer message and converts it to and from the wire
 * format. The fields are nullable scalars, repeated nested messages, a nested Trace message and a
 * repeated int field. mergeFrom reads tags until input ends or a tag is not handled: scalars are
 * overwritten, repeated fields are appended to, and a Trace is merged into any existing one.
 * writeTo emits each non-null field in ascending field-number order, and getSerializedSize sums
 * the bytes of exactly that set of fields, so both must be changed together. equals and hashCode
 * work field by field and treat null and empty page ids, and null and empty unknown fields, as the
 * same.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.zztv;
import com.google.android.gms.internal.measurement.zzuv;
import com.google.android.gms.internal.measurement.zzyh;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.logging.Logger;

public final class AnalyticsHit extends ProtoMessage<AnalyticsHit> {
    public static volatile AnalyticsHit[] cache;
    /**
     * Every field uses a wrapper or array type so that null means absent: a null field is neither
     * written nor counted. Each field maps to one field number shared by mergeFrom, writeTo and
     * getSerializedSize. For example, category is field 1, so it arrives as tag 8, which is 1
     * shifted left by three bits with varint wire type 0.
     */
    public Integer category = null;
    /**
     * Repeated field 2, read at tag 18 (2<<3 with length-delimited wire type 2). It starts as the
     * shared empty array, and mergeFrom appends to it by building a new array.
     */
    public Product[] products;
    public Promotion[] promotions;
    public Long startTime;
    public Long endTime;
    public Long duration;
    /**
     * Field 26, read at tag 208 and written after url even though it is declared among the time
     * fields.
     */
    public Long sequence;
    public Long sessionStart;
    public String hostname;
    public String path;
    public String query;
    public String referrer;
    public Integer screenWidth;
    public String language;
    public String userAgent;
    public String clientId;
    public Long firstVisit;
    public Long lastVisit;
    public String campaignName;
    public Boolean isNewUser;
    public String campaignSource;
    public Long visitCount;
    public Integer screenDepth;
    public String title;
    public String url;
    public Boolean isNonInteraction;
    public CustomDimension[] customDimensions;
    public String searchKeyword;
    public Integer width;
    public Integer height;
    public Integer depth;
    public String appName;
    public Long installTime;
    public Long updateTime;
    public String appVersion;
    public String appId;
    public Integer eventCount;
    public String deviceModel;
    /**
     * Field 44. A second occurrence during parsing is merged into the current value rather than
     * replacing it.
     */
    public Trace trace;
    /**
     * Field 45. mergeFrom accepts it one value per tag (tag 360) or packed (tag 362), but writeTo
     * always writes it one value per tag.
     */
    public int[] pageIds;
    /**
     * Field 46, the highest field number, so writeTo writes it last among the declared fields.
     */
    public Long checksum;

    /**
     * Leaves every scalar null and every repeated field empty, so a fresh instance serializes to
     * nothing beyond what the base class adds.
     */
    public AnalyticsHit() {
        // Double-checked locking on the shared ProtoUtil.lock creates each zero-length array once
        // and shares it across all instances. Sharing is harmless here because nothing writes into
        // a zero-length array, and mergeFrom always allocates a fresh array before adding
        // elements.
        if (Product.emptyArray == null) {
            synchronized (ProtoUtil.lock) {
                if (Product.emptyArray == null) {
                    Product.emptyArray = new Product[0];
                }
            }
        }
        this.products = Product.emptyArray;
        if (Promotion.emptyArray == null) {
            synchronized (ProtoUtil.lock) {
                if (Promotion.emptyArray == null) {
                    Promotion.emptyArray = new Promotion[0];
                }
            }
        }
        this.promotions = Promotion.emptyArray;
        this.startTime = null;
        this.endTime = null;
        this.duration = null;
        this.sequence = null;
        this.sessionStart = null;
        this.hostname = null;
        this.path = null;
        this.query = null;
        this.referrer = null;
        this.screenWidth = null;
        this.language = null;
        this.userAgent = null;
        this.clientId = null;
        this.firstVisit = null;
        this.lastVisit = null;
        this.campaignName = null;
        this.isNewUser = null;
        this.campaignSource = null;
        this.visitCount = null;
        this.screenDepth = null;
        this.title = null;
        this.url = null;
        this.isNonInteraction = null;
        // Same lazy, lock-guarded creation as for products, so customDimensions also starts as a
        // shared zero-length array rather than null.
        if (CustomDimension.emptyArray == null) {
            synchronized (ProtoUtil.lock) {
                if (CustomDimension.emptyArray == null) {
                    CustomDimension.emptyArray = new CustomDimension[0];
                }
            }
        }
        this.customDimensions = CustomDimension.emptyArray;
        this.searchKeyword = null;
        this.width = null;
        this.height = null;
        this.depth = null;
        this.appName = null;
        this.installTime = null;
        this.updateTime = null;
        this.appVersion = null;
        this.appId = null;
        this.eventCount = null;
        this.deviceModel = null;
        this.trace = null;
        // Starts empty rather than null; equals and hashCode treat the two alike, so either start
        // gives the same comparisons.
        this.pageIds = WireUtil.emptyInts;
        this.checksum = null;
        // Null unknown fields count as empty in equals and hashCode.
        this.unknownFields = null;
        this.cachedSize = -1;
    }

    /**
     * Reads fields from cis into this message until tag 0 (end of input) or until
     * parseUnknownField declines a tag, then returns this message. Because it merges rather than
     * resets, calling it on a message that already holds data keeps earlier repeated elements and
     * nested Trace content, while scalars take the newest value.
     */
    @Override
    public final BaseMessage mergeFrom(ProtoReader cis) throws IOException {
        while (true) {
            // A tag combines the field number and wire type as (field << 3) | type. For example,
            // 130 is field 16 with type 2, a length-delimited string.
            int tag = cis.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Scalar cases assign directly, so if a field appears twice in the input the last
                // occurrence wins.
                case 8:
                    this.category = cis.readInt32();
                    break;
                case 18: {
                    // The new array is sized as existing elements plus arrayLength. The code then
                    // reads exactly arrayLength elements and consumes one tag between each pair,
                    // so the count must match the run of consecutive tag-18 entries starting at
                    // the current one. For example, 2 existing products and a run of 3 give an
                    // array of 5: indices 2 and 3 are read, each followed by a readTag, then index
                    // 4 is read without one.
                    int arrayLength = WireUtil.countRepeated(cis, 18);
                    int i = this.products == null ? 0 : this.products.length;
                    Product[] newPs = new Product[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.products, 0, newPs, 0, i);
                    }
                    // Stops one short of the end so that the tag after the final element is not
                    // consumed here; the outer loop's readTag reads it as the next field.
                    while (i < newPs.length - 1) {
                        newPs[i] = new Product();
                        cis.readMessage(newPs[i]);
                        cis.readTag();
                        i++;
                    }
                    // The last element is read without a following readTag. The new array replaces
                    // the old only after every element has been read, so an exception midway
                    // leaves products unchanged.
                    newPs[i] = new Product();
                    cis.readMessage(newPs[i]);
                    this.products = newPs;
                    break;
                }
                case 26: {
                    // Same append pattern as products, for tag 26 (field 3, length-delimited).
                    int arrayLength = WireUtil.countRepeated(cis, 26);
                    int i2 = this.promotions == null ? 0 : this.promotions.length;
                    Promotion[] newPrms = new Promotion[(arrayLength + i2)];
                    if (i2 != 0) {
                        System.arraycopy(this.promotions, 0, newPrms, 0, i2);
                    }
                    while (i2 < newPrms.length - 1) {
                        newPrms[i2] = new Promotion();
                        cis.readMessage(newPrms[i2]);
                        cis.readTag();
                        i2++;
                    }
                    newPrms[i2] = new Promotion();
                    cis.readMessage(newPrms[i2]);
                    this.promotions = newPrms;
                    break;
                }
                case 32:
                    this.startTime = cis.readInt64();
                    break;
                case 40:
                    this.endTime = cis.readInt64();
                    break;
                case 48:
                    this.duration = cis.readInt64();
                    break;
                case 56:
                    this.sessionStart = cis.readInt64();
                    break;
                case 66:
                    this.hostname = cis.readString();
                    break;
                case 74:
                    this.path = cis.readString();
                    break;
                case 82:
                    this.query = cis.readString();
                    break;
                case 90:
                    this.referrer = cis.readString();
                    break;
                case 96:
                    this.screenWidth = cis.readInt32();
                    break;
                case 106:
                    this.language = cis.readString();
                    break;
                case 114:
                    this.userAgent = cis.readString();
                    break;
                case 130:
                    this.clientId = cis.readString();
                    break;
                case 136:
                    this.firstVisit = cis.readInt64();
                    break;
                case 144:
                    this.lastVisit = cis.readInt64();
                    break;
                case 154:
                    this.campaignName = cis.readString();
                    break;
                case 160:
                    this.isNewUser = cis.readBool();
                    break;
                case 170:
                    this.campaignSource = cis.readString();
                    break;
                case 176:
                    this.visitCount = cis.readInt64();
                    break;
                case 184:
                    this.screenDepth = cis.readInt32();
                    break;
                case 194:
                    this.title = cis.readString();
                    break;
                case 202:
                    this.url = cis.readString();
                    break;
                case 208:
                    this.sequence = cis.readInt64();
                    break;
                case 224:
                    this.isNonInteraction = cis.readBool();
                    break;
                case 234: {
                    // Same append pattern for tag 234 (field 29, length-delimited). Field numbers
                    // above 15 need a two-byte tag, but the tag value is still compared as one
                    // int.
                    int arrayLength = WireUtil.countRepeated(cis, 234);
                    int i3 = this.customDimensions == null ? 0 : this.customDimensions.length;
                    CustomDimension[] newCds = new CustomDimension[(arrayLength + i3)];
                    if (i3 != 0) {
                        System.arraycopy(this.customDimensions, 0, newCds, 0, i3);
                    }
                    while (i3 < newCds.length - 1) {
                        newCds[i3] = new CustomDimension();
                        cis.readMessage(newCds[i3]);
                        cis.readTag();
                        i3++;
                    }
                    newCds[i3] = new CustomDimension();
                    cis.readMessage(newCds[i3]);
                    this.customDimensions = newCds;
                    break;
                }
                case 242:
                    this.searchKeyword = cis.readString();
                    break;
                case 248:
                    this.width = cis.readInt32();
                    break;
                case 256:
                    this.height = cis.readInt32();
                    break;
                case 264:
                    this.depth = cis.readInt32();
                    break;
                case 274:
                    this.appName = cis.readString();
                    break;
                case 280:
                    this.installTime = cis.readInt64();
                    break;
                case 288:
                    this.updateTime = cis.readInt64();
                    break;
                case 298:
                    this.appVersion = cis.readString();
                    break;
                case 306:
                    this.appId = cis.readString();
                    break;
                case 312:
                    this.eventCount = cis.readInt32();
                    break;
                case 330:
                    this.deviceModel = cis.readString();
                    break;
                case 354: {
                    // Field 44 is parsed through a separate message stream and parser rather than
                    // the nested-message helpers used for the other repeated messages, with a
                    // registry passed into the parse.
                    MessageParser parser = Trace.parser();
                    LiteMessageBase messageLite;
                    try {
                        MessageStream stream = cis.getMessageStream();
                        // lazily created shared registry
                        GlobalRegistry globalRegistry = GlobalRegistry.instance;
                        // Double-checked locking on GlobalRegistry.class, so
                        // RegistryFactory.create runs only once even if several threads parse a
                        // trace at the same time. Later parses reuse the stored instance.
                        if (globalRegistry == null) {
                            synchronized (GlobalRegistry.class) {
                                globalRegistry = GlobalRegistry.instance;
                                if (globalRegistry == null) {
                                    globalRegistry = RegistryFactory.create();
                                    GlobalRegistry.instance = globalRegistry;
                                }
                            }
                        }
                        messageLite = (LiteMessageBase) stream.parseMessage(parser, globalRegistry);
                        cis.checkLastTagWas(cis.lastTag);
                    } catch (zzuv e) {
                        // A zzuv raised while parsing the trace is rethrown as zzyh, so callers
                        // see that type instead of the original.
                        throw new zzyh(e);
                    }
                    Trace parsed = (Trace) messageLite;
                    Trace current = this.trace;
                    // With no existing trace the parsed one is stored as is. Otherwise a builder
                    // seeded from the current trace has the parsed trace merged on top, and the
                    // built result replaces both.
                    if (current != null) {
                        // merge the parsed value into the existing one
                        LiteMessageBase.Builder builder = (LiteMessageBase.Builder) current.dynamicMethod(5);
                        builder.mergeFrom(current);
                        LiteMessageBase.Builder traceBuilder = (Trace.Builder) builder;
                        traceBuilder.mergeFrom(parsed);
                        parsed = (Trace) traceBuilder.build();
                    }
                    this.trace = parsed;
                    break;
                }
                case 360: {
                    // Unpacked field 45 (tag 360, varint type 0): values are appended using the
                    // same count-then-read pattern as the message arrays, but as raw ints.
                    int arrayLength = WireUtil.countRepeated(cis, 360);
                    int i2 = this.pageIds == null ? 0 : this.pageIds.length;
                    int[] newIs = new int[(arrayLength + i2)];
                    if (i2 != 0) {
                        System.arraycopy(this.pageIds, 0, newIs, 0, i2);
                    }
                    while (i2 < newIs.length - 1) {
                        newIs[i2] = cis.readInt32();
                        cis.readTag();
                        i2++;
                    }
                    newIs[i2] = cis.readInt32();
                    this.pageIds = newIs;
                    break;
                }
                case 362: {
                    // packed encoding: count the values first, then rewind and read them
                    int oldLimit = cis.pushLimit(cis.readInt32());
                    int count = 0;
                    int position = cis.position - 0;
                    while (cis.bytesUntilLimit() > 0) {
                        cis.readInt32();
                        count++;
                    }
                    cis.rewind(position);
                    int i2 = this.pageIds == null ? 0 : this.pageIds.length;
                    int[] newIs2 = new int[(count + i2)];
                    if (i2 != 0) {
                        System.arraycopy(this.pageIds, 0, newIs2, 0, i2);
                    }
                    // Unlike the unpacked case, no tags sit between packed values, so every slot
                    // up to the end is read directly.
                    while (i2 < newIs2.length) {
                        newIs2[i2] = cis.readInt32();
                        i2++;
                    }
                    this.pageIds = newIs2;
                    // Restores the outer limit so that reading continues with the fields after the
                    // packed block.
                    cis.popLimit(oldLimit);
                    break;
                }
                case 368:
                    this.checksum = cis.readInt64();
                    break;
                default:
                    // A tag this switch does not handle is passed to parseUnknownField. If it
                    // reports false, parsing stops and the message is returned with what it has so
                    // far.
                    if (parseUnknownField(cis, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    /**
     * Writes each non-null field with its field number, in ascending order, and ends with the base
     * class's writeTo. Its output must agree byte for byte with getSerializedSize, which sums the
     * same fields.
     */
    @Override
    public final void writeTo(ProtoWriter out) throws IOException {
        // Nulls are skipped, so an unset field produces no bytes at all rather than a default
        // value.
        if (this.category != null) {
            out.writeInt32(1, this.category);
        }
        // Null entries inside a repeated array are skipped silently, so only non-null elements are
        // written; getSerializedSize skips the same entries.
        if (this.products != null && this.products.length > 0) {
            for (int i = 0; i < this.products.length; i++) {
                Product element = this.products[i];
                if (element != null) {
                    out.writeMessage(2, element);
                }
            }
        }
        if (this.promotions != null && this.promotions.length > 0) {
            for (int i2 = 0; i2 < this.promotions.length; i2++) {
                Promotion element2 = this.promotions[i2];
                if (element2 != null) {
                    out.writeMessage(3, element2);
                }
            }
        }
        if (this.startTime != null) {
            out.writeInt64(4, this.startTime);
        }
        if (this.endTime != null) {
            out.writeInt64(5, this.endTime);
        }
        if (this.duration != null) {
            out.writeInt64(6, this.duration);
        }
        if (this.sessionStart != null) {
            out.writeInt64(7, this.sessionStart);
        }
        if (this.hostname != null) {
            out.writeString(8, this.hostname);
        }
        if (this.path != null) {
            out.writeString(9, this.path);
        }
        if (this.query != null) {
            out.writeString(10, this.query);
        }
        if (this.referrer != null) {
            out.writeString(11, this.referrer);
        }
        if (this.screenWidth != null) {
            out.writeInt32(12, this.screenWidth);
        }
        if (this.language != null) {
            out.writeString(13, this.language);
        }
        if (this.userAgent != null) {
            out.writeString(14, this.userAgent);
        }
        if (this.clientId != null) {
            out.writeString(16, this.clientId);
        }
        if (this.firstVisit != null) {
            out.writeInt64(17, this.firstVisit);
        }
        if (this.lastVisit != null) {
            out.writeInt64(18, this.lastVisit);
        }
        if (this.campaignName != null) {
            out.writeString(19, this.campaignName);
        }
        if (this.isNewUser != null) {
            out.writeBool(20, this.isNewUser);
        }
        if (this.campaignSource != null) {
            out.writeString(21, this.campaignSource);
        }
        if (this.visitCount != null) {
            out.writeInt64(22, this.visitCount);
        }
        if (this.screenDepth != null) {
            out.writeInt32(23, this.screenDepth);
        }
        if (this.title != null) {
            out.writeString(24, this.title);
        }
        if (this.url != null) {
            out.writeString(25, this.url);
        }
        if (this.sequence != null) {
            out.writeInt64(26, this.sequence);
        }
        if (this.isNonInteraction != null) {
            out.writeBool(28, this.isNonInteraction);
        }
        if (this.customDimensions != null && this.customDimensions.length > 0) {
            for (int i3 = 0; i3 < this.customDimensions.length; i3++) {
                CustomDimension element3 = this.customDimensions[i3];
                if (element3 != null) {
                    out.writeMessage(29, element3);
                }
            }
        }
        if (this.searchKeyword != null) {
            out.writeString(30, this.searchKeyword);
        }
        if (this.width != null) {
            out.writeInt32(31, this.width);
        }
        if (this.height != null) {
            out.writeInt32(32, this.height);
        }
        if (this.depth != null) {
            out.writeInt32(33, this.depth);
        }
        if (this.appName != null) {
            out.writeString(34, this.appName);
        }
        if (this.installTime != null) {
            out.writeInt64(35, this.installTime);
        }
        if (this.updateTime != null) {
            out.writeInt64(36, this.updateTime);
        }
        if (this.appVersion != null) {
            out.writeString(37, this.appVersion);
        }
        if (this.appId != null) {
            out.writeString(38, this.appId);
        }
        if (this.eventCount != null) {
            out.writeInt32(39, this.eventCount);
        }
        if (this.deviceModel != null) {
            out.writeString(41, this.deviceModel);
        }
        // Only the trace field goes through out.codedOutput; every other field uses the
        // ProtoWriter methods directly.
        if (this.trace != null) {
            // the nested message is written through a wrapping output over the same buffer,
            // created on first use and kept in sync with the buffer position
            if (out.codedOutput == null) {
                ByteBuffer buffer = out.buffer;
                Logger logger = zztv.b;
                zztv created;
                // Chooses how to wrap the buffer based on its kind. Heap buffers with an
                // accessible array take the first branch, and direct buffers take the second.
                if (buffer.hasArray()) {
                    created = new zztv.b_2(buffer);
                } else {
                    // Standard ByteBuffer.hasArray is false for read-only heap buffers as well, so
                    // any read-only buffer, and any non-direct buffer without an array, ends up
                    // here with an IllegalArgumentException.
                    if (!buffer.isDirect() || buffer.isReadOnly()) {
                        throw new IllegalArgumentException("ByteBuffer is read-only");
                    }
                    // For a direct buffer the wrapper class depends on
                    // UnsafeAccess.directBufferSupported.
                    created = UnsafeAccess.directBufferSupported ? new zztv.d_2(buffer) : new zztv.c_2(buffer);
                }
                out.codedOutput = created;
                // Records where the buffer stood when the wrapper was created; later calls compare
                // against this mark.
                out.codedOutputPosition = out.buffer.position();
            } else if (out.codedOutputPosition != out.buffer.position()) {
                out.codedOutput.h(out.buffer.array(), out.codedOutputPosition, out.buffer.position() - out.codedOutputPosition);
                out.codedOutputPosition = out.buffer.position();
            }
            zztv codedOutput = out.codedOutput;
            // Writes the trace under field number 44 through the coded output, after which the
            // mark is moved to the buffer's new position so that the next trace write sees no gap.
            codedOutput.l(44, this.trace);
            codedOutput.g();
            out.codedOutputPosition = out.buffer.position();
        }
        // Each id gets its own tag with field 45 and wire type 0, matching the tag-360 path in
        // mergeFrom. Nothing is written in packed form.
        if (this.pageIds != null && this.pageIds.length > 0) {
            for (int i4 = 0; i4 < this.pageIds.length; i4++) {
                int element4 = this.pageIds[i4];
                out.writeTag(45, 0);
                out.writeInt32NoTag(element4);
            }
        }
        if (this.checksum != null) {
            out.writeInt64(46, this.checksum);
        }
        // Runs after all declared fields, so whatever the base class adds comes at the end of the
        // output.
        super.writeTo(out);
    }

    /**
     * Returns the byte count writeTo would produce for the current field values. It starts from
     * the base class size and adds the tag plus encoded value of each non-null field, using the
     * same null checks and field numbers as writeTo. The result is returned only; nothing here
     * stores it in cachedSize.
     */
    @Override
    public final int getSerializedSize() {
        int cachedSize;
        // The base class size is the starting total, since writeTo's super.writeTo call adds those
        // bytes too.
        int cachedSize2 = super.getSerializedSize();
        if (this.category != null) {
            cachedSize = cachedSize2 + ProtoWriter.computeInt32Size(1, this.category.intValue());
        } else {
            cachedSize = cachedSize2;
        }
        // Null entries add nothing, matching writeTo, which skips them.
        if (this.products != null && this.products.length > 0) {
            for (int i = 0; i < this.products.length; i++) {
                Product element = this.products[i];
                if (element != null) {
                    cachedSize += ProtoWriter.computeMessageSize(2, element);
                }
            }
        }
        if (this.promotions != null && this.promotions.length > 0) {
            for (int i2 = 0; i2 < this.promotions.length; i2++) {
                Promotion element2 = this.promotions[i2];
                if (element2 != null) {
                    cachedSize += ProtoWriter.computeMessageSize(3, element2);
                }
            }
        }
        if (this.startTime != null) {
            cachedSize += ProtoWriter.computeInt64Size(4, this.startTime.longValue());
        }
        if (this.endTime != null) {
            cachedSize += ProtoWriter.computeInt64Size(5, this.endTime.longValue());
        }
        if (this.duration != null) {
            cachedSize += ProtoWriter.computeInt64Size(6, this.duration.longValue());
        }
        if (this.sessionStart != null) {
            cachedSize += ProtoWriter.computeInt64Size(7, this.sessionStart.longValue());
        }
        if (this.hostname != null) {
            cachedSize += ProtoWriter.computeStringSize(8, this.hostname);
        }
        if (this.path != null) {
            cachedSize += ProtoWriter.computeStringSize(9, this.path);
        }
        if (this.query != null) {
            cachedSize += ProtoWriter.computeStringSize(10, this.query);
        }
        if (this.referrer != null) {
            cachedSize += ProtoWriter.computeStringSize(11, this.referrer);
        }
        if (this.screenWidth != null) {
            cachedSize += ProtoWriter.computeInt32Size(12, this.screenWidth.intValue());
        }
        if (this.language != null) {
            cachedSize += ProtoWriter.computeStringSize(13, this.language);
        }
        if (this.userAgent != null) {
            cachedSize += ProtoWriter.computeStringSize(14, this.userAgent);
        }
        if (this.clientId != null) {
            cachedSize += ProtoWriter.computeStringSize(16, this.clientId);
        }
        if (this.firstVisit != null) {
            cachedSize += ProtoWriter.computeInt64Size(17, this.firstVisit.longValue());
        }
        if (this.lastVisit != null) {
            cachedSize += ProtoWriter.computeInt64Size(18, this.lastVisit.longValue());
        }
        if (this.campaignName != null) {
            cachedSize += ProtoWriter.computeStringSize(19, this.campaignName);
        }
        if (this.isNewUser != null) {
            // The value itself does not change the size: a bool is always one varint byte, so the
            // size is the tag size plus 1.
            this.isNewUser.booleanValue();
            cachedSize += ProtoWriter.computeTagSize(20) + 1;
        }
        if (this.campaignSource != null) {
            cachedSize += ProtoWriter.computeStringSize(21, this.campaignSource);
        }
        if (this.visitCount != null) {
            cachedSize += ProtoWriter.computeInt64Size(22, this.visitCount.longValue());
        }
        if (this.screenDepth != null) {
            cachedSize += ProtoWriter.computeInt32Size(23, this.screenDepth.intValue());
        }
        if (this.title != null) {
            cachedSize += ProtoWriter.computeStringSize(24, this.title);
        }
        if (this.url != null) {
            cachedSize += ProtoWriter.computeStringSize(25, this.url);
        }
        if (this.sequence != null) {
            cachedSize += ProtoWriter.computeInt64Size(26, this.sequence.longValue());
        }
        if (this.isNonInteraction != null) {
            this.isNonInteraction.booleanValue();
            cachedSize += ProtoWriter.computeTagSize(28) + 1;
        }
        if (this.customDimensions != null && this.customDimensions.length > 0) {
            for (int i3 = 0; i3 < this.customDimensions.length; i3++) {
                CustomDimension element3 = this.customDimensions[i3];
                if (element3 != null) {
                    cachedSize += ProtoWriter.computeMessageSize(29, element3);
                }
            }
        }
        if (this.searchKeyword != null) {
            cachedSize += ProtoWriter.computeStringSize(30, this.searchKeyword);
        }
        if (this.width != null) {
            cachedSize += ProtoWriter.computeInt32Size(31, this.width.intValue());
        }
        if (this.height != null) {
            cachedSize += ProtoWriter.computeInt32Size(32, this.height.intValue());
        }
        if (this.depth != null) {
            cachedSize += ProtoWriter.computeInt32Size(33, this.depth.intValue());
        }
        if (this.appName != null) {
            cachedSize += ProtoWriter.computeStringSize(34, this.appName);
        }
        if (this.installTime != null) {
            cachedSize += ProtoWriter.computeInt64Size(35, this.installTime.longValue());
        }
        if (this.updateTime != null) {
            cachedSize += ProtoWriter.computeInt64Size(36, this.updateTime.longValue());
        }
        if (this.appVersion != null) {
            cachedSize += ProtoWriter.computeStringSize(37, this.appVersion);
        }
        if (this.appId != null) {
            cachedSize += ProtoWriter.computeStringSize(38, this.appId);
        }
        if (this.eventCount != null) {
            cachedSize += ProtoWriter.computeInt32Size(39, this.eventCount.intValue());
        }
        if (this.deviceModel != null) {
            cachedSize += ProtoWriter.computeStringSize(41, this.deviceModel);
        }
        if (this.trace != null) {
            int traceSize = this.trace.getSerializedSize();
            // The trace contributes its own serialized size plus two further terms from zztv,
            // computed from that size and from field number 44.
            cachedSize += zztv.G(traceSize) + traceSize + zztv.E(44);
        }
        if (this.pageIds != null && this.pageIds.length > 0) {
            int i4 = 0;
            // cachedSize2 is reused as a scratch sum of the encoded id values; the base class size
            // it held before was already added to cachedSize.
            cachedSize2 = 0;
            while (i4 < this.pageIds.length) {
                cachedSize2 += ProtoWriter.computeInt32SizeNoTag(this.pageIds[i4]);
                i4++;
            }
            // Each id costs its varint size plus a two-byte tag, because tag 360 exceeds 127 and
            // needs two varint bytes. For example, ids {5, 300} give 1 + 2 value bytes + 2 × 2 tag
            // bytes = 7.
            cachedSize += cachedSize2 + (this.pageIds.length * 2);
        }
        if (this.checksum != null) {
            cachedSize += ProtoWriter.computeInt64Size(46, this.checksum.longValue());
        }
        return cachedSize;
    }

    /**
     * Compares field by field in declaration order and returns false at the first difference.
     * Boxed scalars and strings are equal only when both are null or both are equal by value,
     * repeated messages go through ProtoUtil.equalsArrays, and the trace uses its own equals.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AnalyticsHit)) {
            return false;
        }
        AnalyticsHit other = (AnalyticsHit) obj;
        // A null on one side matches only a null on the other, so an unset field never equals a
        // field set to 0, false or an empty string.
        if (this.category == null) {
            if (other.category != null) {
                return false;
            }
        } else if (!this.category.equals(other.category)) {
            return false;
        }
        // Repeated message fields are compared by ProtoUtil.equalsArrays, not by reference, so two
        // separately parsed copies can still be equal.
        if (!ProtoUtil.equalsArrays(this.products, other.products)) {
            return false;
        }
        if (!ProtoUtil.equalsArrays(this.promotions, other.promotions)) {
            return false;
        }
        if (this.startTime == null) {
            if (other.startTime != null) {
                return false;
            }
        } else if (!this.startTime.equals(other.startTime)) {
            return false;
        }
        if (this.endTime == null) {
            if (other.endTime != null) {
                return false;
            }
        } else if (!this.endTime.equals(other.endTime)) {
            return false;
        }
        if (this.duration == null) {
            if (other.duration != null) {
                return false;
            }
        } else if (!this.duration.equals(other.duration)) {
            return false;
        }
        if (this.sequence == null) {
            if (other.sequence != null) {
                return false;
            }
        } else if (!this.sequence.equals(other.sequence)) {
            return false;
        }
        if (this.sessionStart == null) {
            if (other.sessionStart != null) {
                return false;
            }
        } else if (!this.sessionStart.equals(other.sessionStart)) {
            return false;
        }
        if (this.hostname == null) {
            if (other.hostname != null) {
                return false;
            }
        } else if (!this.hostname.equals(other.hostname)) {
            return false;
        }
        if (this.path == null) {
            if (other.path != null) {
                return false;
            }
        } else if (!this.path.equals(other.path)) {
            return false;
        }
        if (this.query == null) {
            if (other.query != null) {
                return false;
            }
        } else if (!this.query.equals(other.query)) {
            return false;
        }
        if (this.referrer == null) {
            if (other.referrer != null) {
                return false;
            }
        } else if (!this.referrer.equals(other.referrer)) {
            return false;
        }
        if (this.screenWidth == null) {
            if (other.screenWidth != null) {
                return false;
            }
        } else if (!this.screenWidth.equals(other.screenWidth)) {
            return false;
        }
        if (this.language == null) {
            if (other.language != null) {
                return false;
            }
        } else if (!this.language.equals(other.language)) {
            return false;
        }
        if (this.userAgent == null) {
            if (other.userAgent != null) {
                return false;
            }
        } else if (!this.userAgent.equals(other.userAgent)) {
            return false;
        }
        if (this.clientId == null) {
            if (other.clientId != null) {
                return false;
            }
        } else if (!this.clientId.equals(other.clientId)) {
            return false;
        }
        if (this.firstVisit == null) {
            if (other.firstVisit != null) {
                return false;
            }
        } else if (!this.firstVisit.equals(other.firstVisit)) {
            return false;
        }
        if (this.lastVisit == null) {
            if (other.lastVisit != null) {
                return false;
            }
        } else if (!this.lastVisit.equals(other.lastVisit)) {
            return false;
        }
        if (this.campaignName == null) {
            if (other.campaignName != null) {
                return false;
            }
        } else if (!this.campaignName.equals(other.campaignName)) {
            return false;
        }
        if (this.isNewUser == null) {
            if (other.isNewUser != null) {
                return false;
            }
        } else if (!this.isNewUser.equals(other.isNewUser)) {
            return false;
        }
        if (this.campaignSource == null) {
            if (other.campaignSource != null) {
                return false;
            }
        } else if (!this.campaignSource.equals(other.campaignSource)) {
            return false;
        }
        if (this.visitCount == null) {
            if (other.visitCount != null) {
                return false;
            }
        } else if (!this.visitCount.equals(other.visitCount)) {
            return false;
        }
        if (this.screenDepth == null) {
            if (other.screenDepth != null) {
                return false;
            }
        } else if (!this.screenDepth.equals(other.screenDepth)) {
            return false;
        }
        if (this.title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!this.title.equals(other.title)) {
            return false;
        }
        if (this.url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!this.url.equals(other.url)) {
            return false;
        }
        if (this.isNonInteraction == null) {
            if (other.isNonInteraction != null) {
                return false;
            }
        } else if (!this.isNonInteraction.equals(other.isNonInteraction)) {
            return false;
        }
        if (!ProtoUtil.equalsArrays(this.customDimensions, other.customDimensions)) {
            return false;
        }
        if (this.searchKeyword == null) {
            if (other.searchKeyword != null) {
                return false;
            }
        } else if (!this.searchKeyword.equals(other.searchKeyword)) {
            return false;
        }
        if (this.width == null) {
            if (other.width != null) {
                return false;
            }
        } else if (!this.width.equals(other.width)) {
            return false;
        }
        if (this.height == null) {
            if (other.height != null) {
                return false;
            }
        } else if (!this.height.equals(other.height)) {
            return false;
        }
        if (this.depth == null) {
            if (other.depth != null) {
                return false;
            }
        } else if (!this.depth.equals(other.depth)) {
            return false;
        }
        if (this.appName == null) {
            if (other.appName != null) {
                return false;
            }
        } else if (!this.appName.equals(other.appName)) {
            return false;
        }
        if (this.installTime == null) {
            if (other.installTime != null) {
                return false;
            }
        } else if (!this.installTime.equals(other.installTime)) {
            return false;
        }
        if (this.updateTime == null) {
            if (other.updateTime != null) {
                return false;
            }
        } else if (!this.updateTime.equals(other.updateTime)) {
            return false;
        }
        if (this.appVersion == null) {
            if (other.appVersion != null) {
                return false;
            }
        } else if (!this.appVersion.equals(other.appVersion)) {
            return false;
        }
        if (this.appId == null) {
            if (other.appId != null) {
                return false;
            }
        } else if (!this.appId.equals(other.appId)) {
            return false;
        }
        if (this.eventCount == null) {
            if (other.eventCount != null) {
                return false;
            }
        } else if (!this.eventCount.equals(other.eventCount)) {
            return false;
        }
        if (this.deviceModel == null) {
            if (other.deviceModel != null) {
                return false;
            }
        } else if (!this.deviceModel.equals(other.deviceModel)) {
            return false;
        }
        if (this.trace == null) {
            if (other.trace != null) {
                return false;
            }
        } else if (!this.trace.equals(other.trace)) {
            return false;
        }
        // a null and an empty list of page ids count as equal
        int[] ownIds = this.pageIds;
        int[] otherIds = other.pageIds;
        // If this list has ids, it must match the other element for element. If it is null or
        // empty, the other must also be null or empty. For example, null versus {} is equal, and
        // {} versus {7} is not.
        if (ownIds != null && ownIds.length != 0 ? !Arrays.equals(ownIds, otherIds) : otherIds != null && otherIds.length != 0) {
            return false;
        }
        if (this.checksum == null) {
            if (other.checksum != null) {
                return false;
            }
        } else if (!this.checksum.equals(other.checksum)) {
            return false;
        }
        // Unknown fields matter only when this side has some; then they must equal the other's
        // exactly.
        if (this.unknownFields != null) {
            if (!this.unknownFields.isEmpty()) {
                return this.unknownFields.equals(other.unknownFields);
            }
        }
        // Reached only when this side has no unknown fields, so the other side must have none
        // either: null or empty both count.
        if (other.unknownFields == null) {
            return true;
        }
        return other.unknownFields.isEmpty();
    }

    /**
     * Combines every field in the same order as equals, multiplying by 31 at each step. Wrapping
     * int arithmetic means overflow is expected and harmless to the result.
     */
    @Override
    public final int hashCode() {
        // Seeding with the class name makes an all-null AnalyticsHit hash differently from another
        // message type whose fields are all null.
        int hashCode = (AnalyticsHit.class.getName().hashCode() + 527) * 31;
        // A null field adds 0 before the multiply, so which fields are unset still changes the
        // hash through their position.
        hashCode = (hashCode + (this.category == null ? 0 : this.category.hashCode())) * 31;
        hashCode = (ProtoUtil.hashArray(this.products) + hashCode) * 31;
        hashCode = (ProtoUtil.hashArray(this.promotions) + hashCode) * 31;
        hashCode = (hashCode + (this.startTime == null ? 0 : this.startTime.hashCode())) * 31;
        hashCode = (hashCode + (this.endTime == null ? 0 : this.endTime.hashCode())) * 31;
        hashCode = (hashCode + (this.duration == null ? 0 : this.duration.hashCode())) * 31;
        hashCode = (hashCode + (this.sequence == null ? 0 : this.sequence.hashCode())) * 31;
        hashCode = (hashCode + (this.sessionStart == null ? 0 : this.sessionStart.hashCode())) * 31;
        hashCode = (hashCode + (this.hostname == null ? 0 : this.hostname.hashCode())) * 31;
        hashCode = (hashCode + (this.path == null ? 0 : this.path.hashCode())) * 31;
        hashCode = (hashCode + (this.query == null ? 0 : this.query.hashCode())) * 31;
        hashCode = (hashCode + (this.referrer == null ? 0 : this.referrer.hashCode())) * 31;
        hashCode = (hashCode + (this.screenWidth == null ? 0 : this.screenWidth.hashCode())) * 31;
        hashCode = (hashCode + (this.language == null ? 0 : this.language.hashCode())) * 31;
        hashCode = (hashCode + (this.userAgent == null ? 0 : this.userAgent.hashCode())) * 31;
        hashCode = (hashCode + (this.clientId == null ? 0 : this.clientId.hashCode())) * 31;
        hashCode = (hashCode + (this.firstVisit == null ? 0 : this.firstVisit.hashCode())) * 31;
        hashCode = (hashCode + (this.lastVisit == null ? 0 : this.lastVisit.hashCode())) * 31;
        hashCode = (hashCode + (this.campaignName == null ? 0 : this.campaignName.hashCode())) * 31;
        hashCode = (hashCode + (this.isNewUser == null ? 0 : this.isNewUser.hashCode())) * 31;
        hashCode = (hashCode + (this.campaignSource == null ? 0 : this.campaignSource.hashCode())) * 31;
        hashCode = (hashCode + (this.visitCount == null ? 0 : this.visitCount.hashCode())) * 31;
        hashCode = (hashCode + (this.screenDepth == null ? 0 : this.screenDepth.hashCode())) * 31;
        hashCode = (hashCode + (this.title == null ? 0 : this.title.hashCode())) * 31;
        hashCode = (hashCode + (this.url == null ? 0 : this.url.hashCode())) * 31;
        hashCode = (hashCode + (this.isNonInteraction == null ? 0 : this.isNonInteraction.hashCode())) * 31;
        hashCode = (ProtoUtil.hashArray(this.customDimensions) + hashCode) * 31;
        hashCode = (hashCode + (this.searchKeyword == null ? 0 : this.searchKeyword.hashCode())) * 31;
        hashCode = (hashCode + (this.width == null ? 0 : this.width.hashCode())) * 31;
        hashCode = (hashCode + (this.height == null ? 0 : this.height.hashCode())) * 31;
        hashCode = (hashCode + (this.depth == null ? 0 : this.depth.hashCode())) * 31;
        hashCode = (hashCode + (this.appName == null ? 0 : this.appName.hashCode())) * 31;
        hashCode = (hashCode + (this.installTime == null ? 0 : this.installTime.hashCode())) * 31;
        hashCode = (hashCode + (this.updateTime == null ? 0 : this.updateTime.hashCode())) * 31;
        hashCode = (hashCode + (this.appVersion == null ? 0 : this.appVersion.hashCode())) * 31;
        hashCode = (hashCode + (this.appId == null ? 0 : this.appId.hashCode())) * 31;
        hashCode = (hashCode + (this.eventCount == null ? 0 : this.eventCount.hashCode())) * 31;
        hashCode = (hashCode + (this.deviceModel == null ? 0 : this.deviceModel.hashCode())) * 31;
        hashCode = (hashCode + (this.trace == null ? 0 : this.trace.hashCode())) * 31;
        // Null and empty page ids both add 0, which keeps the hash consistent with equals treating
        // them as equal.
        hashCode = (hashCode + (this.pageIds != null && this.pageIds.length != 0 ? Arrays.hashCode(this.pageIds) : 0)) * 31;
        hashCode = (hashCode + (this.checksum == null ? 0 : this.checksum.hashCode())) * 31;
        // Empty unknown fields add nothing, matching equals, which treats null and empty alike.
        return hashCode + (this.unknownFields != null && !this.unknownFields.isEmpty() ? this.unknownFields.hashCode() : 0);
    }
}
