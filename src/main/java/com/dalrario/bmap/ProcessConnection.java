package com.dalrario.bmap;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ProcessConnection extends IInterface {
   boolean isStoppedState() throws RemoteException;

   public abstract static class Stub extends Binder implements ProcessConnection {
      private static final String DESCRIPTOR = "com.dalrario.bmap.ProcessConnection";
      /**
       * Both Stub and Proxy must use the same code.
       */
      static final int TRANSACTION_isStoppedState = 1;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * In the same process this returns the object itself, with no parceling. Otherwise it
       * returns a Proxy over the binder.
       */
      public static ProcessConnection asInterface(IBinder binder) {
         ProcessConnection connection;
         if(binder == null) {
            connection = null;
         } else {
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if(localInterface != null && localInterface instanceof ProcessConnection) {
               connection = (ProcessConnection)localInterface;
            } else {
               connection = new Proxy(binder);
            }
         }

         return connection;
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled = false;
         switch(code) {
         case TRANSACTION_isStoppedState:
            // Rejects calls whose token differs from the one Proxy writes.
            data.enforceInterface(DESCRIPTOR);
            boolean stopped = this.isStoppedState();
            reply.writeNoException();
            // The boolean travels as an int. The proxy reads any nonzero value as true.
            reply.writeInt(stopped ? 1 : 0);
            handled = true;
            break;
         // IBinder.INTERFACE_TRANSACTION is answered with the descriptor.
         case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            handled = true;
            break;
         default:
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      private static class Proxy implements ProcessConnection {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         @Override
         public boolean isStoppedState() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean stopped;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               this.mRemote.transact(TRANSACTION_isStoppedState, data, reply, 0);
               // This must mirror onTransact: the exception header first, then the int.
               reply.readException();
               stopped = reply.readInt() != 0;
            } finally {
               // Both parcels are returned to the pool even when transact throws.
               reply.recycle();
               data.recycle();
            }

            return stopped;
         }
      }
   }
}
