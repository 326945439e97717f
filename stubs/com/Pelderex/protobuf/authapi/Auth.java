/*
 * Stand-in for the protoc-generated Auth messages of the biometric vendor's ID-auth API library
 * (Pid block in protobuf form), as EncryptionModule.FormBioTag builds it: Pid { ts = 1, ver = 2,
 * bios = 3 }, Bios { repeated bio = 1 }, Bio { type = 1, posh = 2, content = 3 }. Written by hand
 * on protobuf-javalite's CodedOutputStream, with only the builder calls the code makes.
 */
package com.Pelderex.protobuf.authapi;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Auth {

    private Auth() {
    }

    public enum BioType {
        FMR(0), FIR(1);

        final int number;

        BioType(int number) {
            this.number = number;
        }
    }

    public enum Position {
        UNKNOWN(0);

        final int number;

        Position(int number) {
            this.number = number;
        }
    }

    /** One biometric record. */
    public static final class Bio {
        final BioType type;
        final Position posh;
        final ByteString content;

        Bio(Builder b) {
            type = b.type;
            posh = b.posh;
            content = b.content;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            out.writeEnum(1, type.number);
            out.writeEnum(2, posh.number);
            out.writeBytes(3, content);
        }

        int size() {
            return CodedOutputStream.computeEnumSize(1, type.number)
                    + CodedOutputStream.computeEnumSize(2, posh.number)
                    + CodedOutputStream.computeBytesSize(3, content);
        }

        public static final class Builder {
            BioType type = BioType.FMR;
            Position posh = Position.UNKNOWN;
            ByteString content = ByteString.EMPTY;

            public Builder setType(BioType type) {
                this.type = type;
                return this;
            }

            public Builder setPosh(Position posh) {
                this.posh = posh;
                return this;
            }

            public Builder setContent(ByteString content) {
                this.content = content;
                return this;
            }

            public Bio build() {
                return new Bio(this);
            }
        }
    }

    /** The list of biometrics. */
    public static final class Bios {
        final List<Bio> bio;

        Bios(Builder b) {
            bio = new ArrayList<Bio>(b.bio);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        int size() {
            int size = 0;
            for (Bio each : bio) {
                size += CodedOutputStream.computeTagSize(1)
                        + CodedOutputStream.computeUInt32SizeNoTag(each.size()) + each.size();
            }
            return size;
        }

        void writeTo(CodedOutputStream out) throws IOException {
            for (Bio each : bio) {
                out.writeTag(1, 2);
                out.writeUInt32NoTag(each.size());
                each.writeTo(out);
            }
        }

        public static final class Builder {
            final List<Bio> bio = new ArrayList<Bio>();

            public Builder addBio(Bio.Builder builder) {
                bio.add(builder.build());
                return this;
            }

            public Bios build() {
                return new Bios(this);
            }
        }
    }

    /** The Pid block. */
    public static final class Pid {
        final String ts;
        final String ver;
        final Bios bios;

        Pid(Builder b) {
            ts = b.ts;
            ver = b.ver;
            bios = b.bios.build();
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                out.writeString(1, ts);
                out.writeString(2, ver);
                out.writeTag(3, 2);
                out.writeUInt32NoTag(bios.size());
                bios.writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static final class Builder {
            String ts = "";
            String ver = "";
            Bios.Builder bios = Bios.newBuilder();

            /**
             * A null ts, like a null ver here or a null content in Bio.Builder, is accepted and
             * only fails later when the block is serialized; protoc-generated setters throw a
             * NullPointerException at the call instead.
             */
            public Builder setTs(String ts) {
                this.ts = ts;
                return this;
            }

            public Builder setVer(String ver) {
                this.ver = ver;
                return this;
            }

            /**
             * Stores the builder itself and builds it only when Pid is built, so Bio added to it
             * after this call still end up in the Pid; protoc-generated setters that take a
             * builder build it right away and ignore later changes.
             */
            public Builder setBios(Bios.Builder bios) {
                this.bios = bios;
                return this;
            }

            public Pid build() {
                return new Pid(this);
            }
        }
    }
}
